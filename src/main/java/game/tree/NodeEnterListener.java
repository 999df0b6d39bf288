package game.tree;

/**
 * Callback invoked when a tree node is about to be entered.
 */
public interface NodeEnterListener {
	/**
	 * 当节点进入时通知
	 * @param node 准备进入的节点
	 */
	public void onEnter(TreeNode node);
}
