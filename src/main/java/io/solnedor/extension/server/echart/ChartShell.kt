/*
 * Builds an HTML snippet holding a sized div and a script that initialises an ECharts chart there
 * with the 'shine' theme, then runs the given code against it.
 */
package io.solnedor.extension.server.echart

import kotlinx.serialization.json.JsonObject

class ChartShell(val width: String? = "970", val height: String? = "500") {
}

fun ChartShell.build(content: String): String {
    val id = "div_${System.currentTimeMillis()}"
    return """
        <div id="$id" style="width: ${width}px; height: ${height}px;"></div>
        
        <script>
        myChart = echarts.init(document.getElementById('$id'), 'shine');
       
        $content
        </script>
    """.trimIndent()
}

/**
 * The option's JSON text is inlined as a JavaScript object literal, passed to the global myChart
 * that build creates.
 */
internal fun chartOf(option: JsonObject): String = ChartShell().build("myChart.setOption($option);")
