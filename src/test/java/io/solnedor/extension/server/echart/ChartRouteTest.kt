/*
 * Exercises the chart routes end to end in Ktor's test application by posting raw bodies and
 * checking status and HTML. The post helper starts a new application for each call and runs the
 * check on the response. Handler exceptions come out of testApplication, so the failure tests wrap
 * post in assertFailsWith.
 */
package io.solnedor.extension.server.echart

import io.solnedor.asciidoc.buttons.service.ScriptLoader
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent
import io.ktor.http.headersOf
import io.ktor.server.routing.routing
import io.ktor.server.testing.testApplication
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class ChartRouteTest {

    // The Content-Type rides on the body, since the client itself would refuse a malformed one.
    private fun post(path: String, body: String, headers: Headers = Headers.Empty, check: suspend (HttpResponse) -> Unit) =
        testApplication {
            application { routing { chartRoutes(ScriptLoader()) } }
            check(client.post("/api/echart/$path") {
                // The body is sent as UTF-8 bytes, which matches the handlers' fallback when no
                // charset is given.
                setBody(object : OutgoingContent.ByteArrayContent() {
                    override val headers = headers
                    override fun bytes() = body.toByteArray()
                })
            })
        }

    @Test
    fun customChartTakesSizeFromQueryOrShellDefaults() {
        // The query size should appear in the page style, and the body should appear unchanged
        // inside the script tag, after echarts.init.
        post("custom?width=300&height=200", "myChart.setOption({series: []});") {
            assertEquals(HttpStatusCode.Accepted, it.status)
            val html = it.bodyAsText()
            assertContains(html, "width: 300px; height: 200px;")
            assertContains(html, "<script>\nmyChart = echarts.init(")
            assertContains(html, "myChart.setOption({series: []});\n</script>")
        }
        // With no query parameters, ChartShell gets the 970 by 500 defaults.
        post("custom", "x") { assertContains(it.bodyAsText(), "width: 970px; height: 500px;") }
    }

    @Test
    fun malformedContentTypeIsBadRequest() {
        // A Content-Type of "/" fails charset parsing, and the handler maps that to 400.
        post("custom", "x", headersOf(HttpHeaders.ContentType, "/")) { assertEquals(HttpStatusCode.BadRequest, it.status) }
    }

    @Test
    fun treeScriptRendersNestedNodes() {
        // The quotes and the apostrophe in a name check JSON escaping: the expected output escapes
        // \"Lab\" but leaves the apostrophe as it is.
        val script = """TreeChart(TreeNode("Company", listOf(TreeNode("Sales"), TreeNode("R&D", listOf(TreeNode("Bob's \"Lab\""))))))"""
        post("tree", script) {
            assertEquals(HttpStatusCode.Accepted, it.status)
            assertContains(
                it.bodyAsText(),
                """myChart.setOption({"series":[{"type":"tree","data":[{"name":"Company","children":[""" +
                    """{"name":"Sales","children":[]},{"name":"R&D","children":[{"name":"Bob's \"Lab\"","children":[]}]}]}]}]});"""
            )
        }
    }

    @Test
    fun treeScriptThatDoesNotCompileFails() {
        // A script that does not compile surfaces as a RuntimeException that carries the
        // compiler's message.
        val error = assertFailsWith<RuntimeException> { post("tree", "TreeChart(") {} }
        assertContains(error.message!!, "Expecting an expression")
    }

    @Test
    fun stackedBarScriptRendersStackedSeries() {
        // Mixing Int and Double values checks that numbers are emitted as written, so the output
        // shows 2 and 2.5.
        val script = """StackedBar(listOf("Q1", "Q2", "Q3"), mapOf("North" to listOf(3, 5, 2), "South" to listOf(1, 4, 2.5)))"""
        post("bar", script) {
            assertEquals(HttpStatusCode.Accepted, it.status)
            assertContains(
                it.bodyAsText(),
                """myChart.setOption({"xAxis":{"type":"category","data":["Q1","Q2","Q3"]},"yAxis":{"type":"value"},"series":[""" +
                    """{"name":"North","type":"bar","stack":"total","data":[3,5,2]},""" +
                    """{"name":"South","type":"bar","stack":"total","data":[1,4,2.5]}]});"""
            )
        }
    }

    @Test
    fun barScriptWhoseValueIsNoStackedBarFails() {
        // The script's value is a String rather than a StackedBar, and the test expects a
        // ClassCastException.
        assertFailsWith<ClassCastException> { post("bar", "\"text\"") {} }
    }
}
