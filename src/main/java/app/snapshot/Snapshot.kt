/*
 * Gives four snapshot tree types their names within the app.snapshot package.
 */
package app.snapshot

typealias ChildKey = snapshot.NodeKey

typealias Index = snapshot.NodeIndex

typealias NamedNode = snapshot.KeyedNode

typealias Node = snapshot.TreeNode
