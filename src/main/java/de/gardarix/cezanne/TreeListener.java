package de.gardarix.cezanne;

/**
 * Hears of the changes of a {@link TreeNode}.
 */
public interface TreeListener {

	void onChanged(TreeNode<?> node, String attribute);
}
