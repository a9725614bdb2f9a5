// Stand-in for the AndroidX data-binding runtime (not on this build's classpath): an int holder that tells its callbacks when set changes the value.
package androidx.databinding;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObservableInt implements Observable {
    private final List<OnPropertyChangedCallback> callbacks = new CopyOnWriteArrayList<>();
    private volatile int value;

    public ObservableInt(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        if (this.value != value) {
            this.value = value;
            for (OnPropertyChangedCallback callback : callbacks) {
                callback.onPropertyChanged(this, 0);
            }
        }
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        // Duplicates are kept, unlike AndroidX, which registers a callback once.
        callbacks.add(callback);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
