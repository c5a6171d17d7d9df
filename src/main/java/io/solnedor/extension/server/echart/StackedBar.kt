/*
 * Turns a StackedBar into an ECharts option. Categories become the x axis, and each map entry
 * becomes a bar series that shares the stack "total", so values pile up per category. chartOf then
 * wraps the JSON for the page.
 */
package io.solnedor.extension.server.echart

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

class StackedBar(val categories: List<String>, val series: Map<String, List<Number>>)

fun StackedBar.toEChart(): String = chartOf(buildJsonObject {
    putJsonObject("xAxis") {
        put("type", "category")
        put("data", JsonArray(categories.map { JsonPrimitive(it) }))
    }
    putJsonObject("yAxis") { put("type", "value") }
    putJsonArray("series") {
        series.forEach { (name, values) ->
            addJsonObject {
                put("name", name)
                put("type", "bar")
                // The same stack name on every series is what makes them stack; for Q1 in the
                // test, North 3 and South 1 make a bar of height 4.
                put("stack", "total")
                put("data", JsonArray(values.map { JsonPrimitive(it) }))
            }
        }
    }
})
