package io.solnedor.extension.server.echart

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
