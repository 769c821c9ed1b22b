package com.ixnebex.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a directed graph that may have several parents.
 */
public class GraphNode<T> {
	private final T data;
	private final List<GraphNode<T>> parents = new ArrayList<GraphNode<T>>();

	public GraphNode(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}

	/**
	 * @return the live list of parents, never null
	 */
	public List<GraphNode<T>> getParents() {
		return parents;
	}

	public void addParent(GraphNode<T> parent) {
		parents.add(parent);
	}

	@Override
	public String toString() {
		return String.valueOf(data);
	}
}
