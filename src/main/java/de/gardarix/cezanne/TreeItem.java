package de.gardarix.cezanne;

/**
 * An item of a {@link TreeNode} tree: it holds the node that links it to its parent and hears of
 * the changes of that node.
 */
public interface TreeItem {

	TreeNode<?> getParentRef();

	void nodeChanged(TreeNode<?> node, String attribute);

	String getID();

	boolean isEnabled();

	int getOrder();
}
