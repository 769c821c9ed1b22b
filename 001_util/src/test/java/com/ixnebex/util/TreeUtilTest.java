/*
 * Builds a small tree and a small parent graph by hand and checks what TreeUtil and ElementTree
 * derive from them. The tree must list its nodes in pre-order and map each node by its data. The
 * graph walk must list each ancestor once, parents first, even around a cycle.
 */
package com.ixnebex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TreeUtilTest {

	@Test
	void treeListsInPreOrderAndMapsEachNodeByItsData() {
		TreeNode<String> root = new TreeNode<>("root");
		TreeNode<String> a = root.addChild(new TreeNode<>("a"));
		a.addChild(new TreeNode<>("a1"));
		root.addChild(new TreeNode<>("b"));
		ElementTree<String> tree = new ElementTree<>();
		tree.setRootElement(root);
		// Pre-order means a parent comes before its children and a whole subtree comes before its
		// next sibling, so a1 sits between a and b.
		assertEquals("[root, a, a1, b]", tree.toString());
		Map<String, TreeNode<String>> map = TreeUtil.createMap(root);
		assertEquals(4, map.size());
		assertSame(a, map.get("a"));
		// A null root gives an empty map rather than an exception.
		assertEquals(0, TreeUtil.createMap(null).size());
	}

	@Test
	void ancestorsOfAGraphNodeAreListedOnceParentsFirst() {
		GraphNode<String> top = new GraphNode<>("top");
		GraphNode<String> left = new GraphNode<>("left");
		GraphNode<String> right = new GraphNode<>("right");
		GraphNode<String> bottom = new GraphNode<>("bottom");
		left.addParent(top);
		right.addParent(top);
		bottom.addParent(left);
		bottom.addParent(right);
		top.addParent(bottom); // a cycle stops the walk
		List<GraphNode<String>> ancestors = TreeUtil.getAncestorsFor(bottom);
		// From bottom the walk goes to left, then to left's parent top, then to top's parent
		// bottom, then to right; top is not listed a second time.
		assertEquals("[left, top, bottom, right]", ancestors.toString());
	}
}
