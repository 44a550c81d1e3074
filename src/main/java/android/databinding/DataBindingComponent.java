package android.databinding;

/**
 * What a data binding build generates when the app declares no instance binding adapters: an
 * empty interface that the library's classes refer to.
 */
public interface DataBindingComponent {
}
