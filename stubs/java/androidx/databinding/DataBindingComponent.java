// Stands in for the androidx data-binding runtime (not served here): the component interface that
// the generator writes for an app without binding adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
