// Stand-in for ButterKnife's Unbinder (the runtime is served only as an AAR): releases the views a
// binding stored into its target.
package butterknife;

public interface Unbinder {

    void unbind();

    /** The unbinder of a target that has no binding: nothing to release. */
    Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {
        }
    };
}
