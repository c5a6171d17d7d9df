/*
 * Converts a TreeChart into an ECharts option that holds a single tree series whose data is the
 * root node. TreeNode.toJson serializes the nodes recursively.
 */
package io.solnedor.extension.server.echart

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

class TreeNode(val name: String, val children: List<TreeNode> = emptyList())

class TreeChart(val root: TreeNode)

fun toEChart(data: TreeChart): String = chartOf(buildJsonObject {
    putJsonArray("series") {
        addJsonObject {
            put("type", "tree")
            putJsonArray("data") { add(data.root.toJson()) }
        }
    }
})

/**
 * Recursion goes as deep as the tree. Leaves still get an empty children array, as in
 * {"name":"Sales","children":[]}.
 */
private fun TreeNode.toJson(): JsonObject = buildJsonObject {
    put("name", name)
    put("children", JsonArray(children.map { it.toJson() }))
}
