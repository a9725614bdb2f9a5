#!/bin/bash
# Unpacks each aar (classes into target/classes, res handed to aapt), then aapt writes R and resources.ap_.
set -e
cd "$(dirname "$0")/.."
rm -rf target/aar-x && mkdir -p target/aar-x target/classes target/generated-sources/r target/res
S=(-S src/main/res); P=(com.vallaria.ad)
for a in target/aar/*.aar; do
  n=$(basename "$a" .aar); d=target/aar-x/$n; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*' 2>/dev/null || true
  [ -d "$d/res" ] && find "$d/res" -name "*.xml" -path "*values*" -exec sed -i "s%<id name=\"\([^\"]*\)\"\s*/>%<item type=\"id\" name=\"\1\"/>%g" {} +
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S+=(-S "$d/res"); P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -J target/generated-sources/r -M src/main/AndroidManifest.xml "${S[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) -I /usr/share/android-framework-res/framework-res.apk -F target/res/resources.ap_
