/*
 * Contract for tree nodes: each reports its parent node and its name.
 */
package game.tree;

/**
 * 实现该接口，每个节点有一个父节点
 * 并且都有一个名字
 */
public interface TreeNode {
	public TreeNode getParent();
	
	public String getName();
}
