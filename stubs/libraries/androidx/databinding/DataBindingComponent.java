// Stand-in for androidx.databinding (the data-binding runtime is not served by any registry here),
// called members only: the component handed to generated bindings; the app passes none.
package androidx.databinding;

public interface DataBindingComponent {
}
