/*
 * Static helpers that index a tree by node data and gather every ancestor of a graph node.
 */
package com.ixnebex.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeUtil {

	private TreeUtil() {
	}

	public static <T> Map<T, TreeNode<T>> createMap(TreeNode<T> rootElement) {
		Map<T, TreeNode<T>> fullMap = new HashMap<T, TreeNode<T>>();
		if (rootElement == null) {
			return fullMap;
		}
		putAllNodes(rootElement, fullMap);
		return fullMap;
	}

	private static <T> void putAllNodes(TreeNode<T> node,
			Map<T, TreeNode<T>> nodeMap) {
		// Nodes with equal data overwrite one another, so the one reached last in pre-order stays;
		// a null children list ends that branch.
		nodeMap.put(node.getData(), node);
		List<TreeNode<T>> children = node.getChildren();
		if (children == null) {
			return;
		}
		TreeNode<T> child;
		for (int i = 0; i < children.size(); ++i) {
			child = children.get(i);
			nodeMap.put(child.getData(), child);
			putAllNodes(child, nodeMap);
		}
	}

	public static <T> List<GraphNode<T>> getAncestorsFor(GraphNode<T> nodeInGraph) {
		List<GraphNode<T>> allAncestors = new ArrayList<GraphNode<T>>();
		if (nodeInGraph == null) {
			return allAncestors;
		}
		collectAncestors(nodeInGraph, allAncestors);
		return allAncestors;
	}

	private static <T> void collectAncestors(GraphNode<T> node,
			List<GraphNode<T>> allAncestors) {
		List<GraphNode<T>> parents = node.getParents();
		GraphNode<T> parent;
		for (int i = 0; i < parents.size(); ++i) {
			parent = parents.get(i);
			// The contains check adds each ancestor once and stops cycles: if D has parents B and
			// C, both with parent A, the result is B, A, C.
			if (!allAncestors.contains(parent)) {
				allAncestors.add(parent);
				collectAncestors(parent, allAncestors);
			}
		}
	}

}
