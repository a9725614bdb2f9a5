// Stand-in for the Kuaishou ad SDK (not served by any registry): play settings of a video ad (the project
// passes null).
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
}
