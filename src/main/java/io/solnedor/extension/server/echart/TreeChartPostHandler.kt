/*
 * Runs the request body as a Kotlin script and renders the resulting TreeChart as chart HTML. The
 * body is decoded the same way as in the custom handler and prefixed with an import of this
 * package, so scripts can name TreeChart and TreeNode directly. It is then evaluated with
 * BasicJvmScriptingHost, and the value of its last expression is cast and passed to toEChart.
 */
package io.solnedor.extension.server.echart

import io.solnedor.asciidoc.buttons.service.ScriptLoader
import io.ktor.http.BadContentTypeFormatException
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import io.ktor.server.plugins.BadRequestException
import io.ktor.server.plugins.CannotTransformContentToTypeException
import io.ktor.server.request.contentCharset
import io.ktor.server.request.receiveNullable
import io.ktor.server.response.respondBytes
import io.ktor.util.pipeline.PipelineContext
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readText
import kotlin.reflect.typeOf
import kotlin.script.experimental.api.EvaluationResult
import kotlin.script.experimental.api.ResultValue
import kotlin.script.experimental.api.ResultWithDiagnostics
import kotlin.script.experimental.host.StringScriptSource
import kotlin.script.experimental.jvm.util.isError
import kotlin.script.experimental.jvmhost.createJvmCompilationConfigurationFromTemplate
import kotlin.script.experimental.jvmhost.BasicJvmScriptingHost

internal class TreeChartPostHandler(
    private val scriptLoader: ScriptLoader
) : suspend (PipelineContext<Unit, ApplicationCall>, Unit) -> Unit {

    override suspend fun invoke(pipeline: PipelineContext<Unit, ApplicationCall>, subject: Unit) {
        with(pipeline) {
            try {
                val charset = try {
                    call.request.contentCharset() ?: Charsets.UTF_8
                } catch (cause: BadContentTypeFormatException) {
                    throw BadRequestException("Illegal Content-Type format: ${call.request.headers[HttpHeaders.ContentType]}", cause)
                }
                val body: ByteReadChannel = call.receiveNullable<ByteReadChannel>()
                    ?: throw CannotTransformContentToTypeException(typeOf<ByteReadChannel>())
                val contents: String = if (charset == Charsets.UTF_8) {
                    body.readRemaining().readText()
                } else {
                    body.readRemaining().readText(charset = charset)
                }

                val source= """
            import io.solnedor.extension.server.echart.*
            
            $contents
            """.trimIndent()

                // The script is compiled against the plain Any base class; its last expression is the chart.
                val compilationConfig = createJvmCompilationConfigurationFromTemplate<Any>(body = ScriptDependencyConfigurer)
                // Each request builds a new host and compiles and runs the script again, with no
                // evaluation configuration.
                val result = BasicJvmScriptingHost().eval(StringScriptSource(source), compilationConfig, null)
                // Compile errors become a RuntimeException whose message joins all diagnostic
                // messages; for "TreeChart(" the test finds "Expecting an expression".
                if (result.isError()) {
                    throw RuntimeException(result.reports.joinToString("") { it.message })
                }
                // This cast holds because isError was false just above.
                val obj = (result as ResultWithDiagnostics.Success<EvaluationResult>).value

                // A script that ends in a statement rather than an expression gives no Value, so
                // this cast throws ClassCastException.
                val ret = (obj.returnValue as ResultValue.Value).value
                // A script that ends in null fails with a message that carries the full wrapped
                // source.
                if (ret == null) {
                    throw RuntimeException("Parsing source failed \n ${source}")
                }
                // Any other result type fails here with ClassCastException, which the outer catch
                // prints and rethrows.
                val data = ret as TreeChart
                val res =   toEChart(data)
                // Uses 202 Accepted, the same as the custom handler.
                call.respondBytes(res.toByteArray(), ContentType.Text.Html ,status= HttpStatusCode.Accepted)
            } catch (e: Exception) {
                e.printStackTrace()
                throw e
            }
        }
    }
}
