package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

import java.util.Collection;
import java.util.HashSet;

/**
 * A node in a tree. It holds a reference to it's parent node, the object itself and
 * may fire change events.
 * 
 * @param T the type of the item to store.
 */
@CodeGroup("cezanne-core")
public class TreeNode<T extends TreeItem> {

	/** The parent node. */
	protected TreeNode<T> parent;

	/** All children of this node. */
	protected Collection<TreeNode<T>> children;

	/** All registered listeners. */
	protected Collection<TreeListener> listeners;

	/** The item that is associated to this node. */
	protected T item;

	/**
	 * Assigns the specified {@link TreeItem} to this node and sets it's parent.
	 * 
	 * @param item the {@link TreeItem} to assign.
	 * @param parent the parent item to add this item to or <code>null</code>.
	 */
	public TreeNode(T item, T parent) {
		this.item = item;
		setItem(parent);
	}

	/** @return the parent item or <code>null</code>. */
	public T getParentItem() {
		return parent == null ? null : parent.getItem();
	}

	/**
	 * Sets the specified item as new parent of this node.
	 * 
	 * @param newItem the coming parent item.
	 */
	@SuppressWarnings("unchecked")
	public void setItem(T newItem) {
		setParent(newItem == null ? null : (TreeNode<T>)newItem.getParentRef());
	}

	/**
	 * Adds this node to another.
	 * 
	 * @param newParent the new parent node.
	 */
	public void setParent(TreeNode<T> newParent) {
		if (parent != null) {
			parent.removeChild(this); // Unregister from old parent.
		}

		if (newParent != null) {
			newParent.addChild(this);
		}

		assignParent(newParent);
	}

	/** Just changes the parent node. */
	protected void assignParent(TreeNode<T> newParent) {
		this.parent = newParent;
		fireChanged((String)null);
	}

	/**
	 * Removes the specified child node.
	 * 
	 * @param child the child node to remove.
	 */
	protected void removeChild(TreeNode<T> child) {
		if (child != null && children != null) {
			children.remove(child);
		}
	}

	/**
	 * Adds the specified child node.
	 * 
	 * @param child the child node to add.
	 */
	protected void addChild(TreeNode<T> child) {
		if (child != null) {
			if (children == null) {
				children = new HashSet<TreeNode<T>>();
			}

			children.add(child);
		}
	}

	/** @return the stored item. */
	public T getItem() {
		return item;
	}

	/**
	 * Fires a change event for this node.
	 * 
	 * @param attribute the modified node attribute.
	 */
	public void fireChanged(String attribute) {
		if (children != null) {
			for (TreeNode<T> child : children) {
				child.notifyItem(attribute);
			}
		}

		if (listeners != null) {
			for (TreeListener listener : listeners) {
				listener.onChanged(this, attribute);
			}
		}
	}

	/**
	 * Notifies the stored item of a change.
	 * 
	 * @param attribute the modified node attribute.
	 */
	protected void notifyItem(String attribute) {
		if (item != null) {
			item.nodeChanged(this, attribute);
		}
	}

}
