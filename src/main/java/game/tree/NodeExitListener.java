package game.tree;

/**
 * Callback invoked when a tree node is about to be exited.
 */
public interface NodeExitListener {
	/**
	 * 节点退出时的通知
	 * @param node 准备退出的节点
	 */
	public void onExit(TreeNode node);
}
