package game.tree;

/**
 * Callback invoked each time a tree node is updated.
 */
public interface NodeUpdateListener {
	/**
	 * 节点更新的通知
	 * @param node 更新的节点
	 */
	public void onUpdate(TreeNode node);
	
	
}
