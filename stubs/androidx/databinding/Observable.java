// Stand-in for the AndroidX data-binding runtime (not on this build's classpath): an object whose property changes can be watched.
package androidx.databinding;

/**
 * No remove method, unlike AndroidX's interface.
 */
public interface Observable {

    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
