/*
 * Callback that receives the adapter position of a tapped item.
 */
package rox.name.art.jnp_utils;

public interface ROX_NAME_ART_RVClickListener {
    void onItemClick(int position);
}
