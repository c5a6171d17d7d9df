package io.solnedor.extension.server.echart

import io.solnedor.asciidoc.buttons.service.ScriptLoader
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondBytes
import io.ktor.util.pipeline.PipelineContext
import kotlin.script.experimental.api.EvaluationResult
import kotlin.script.experimental.api.ResultValue
import kotlin.script.experimental.api.ResultWithDiagnostics
import kotlin.script.experimental.host.toScriptSource
import kotlin.script.experimental.jvmhost.createJvmCompilationConfigurationFromTemplate
import kotlin.script.experimental.jvm.util.isError
import kotlin.script.experimental.jvmhost.BasicJvmScriptingHost

class ChartPostHandler(private val scriptLoader: ScriptLoader): suspend (PipelineContext<Unit, ApplicationCall>, Unit) -> Unit {
    override suspend fun invoke(pipeline: PipelineContext<Unit, ApplicationCall>, unit: Unit) {
        try {


            val script = pipeline.call.receiveText()
            // The posted body is evaluated as a Kotlin script that must return a StackedBar
            val source = """
            import io.solnedor.extension.server.echart.*
            
            $script
        """.trimIndent()

            val compilationConfig = createJvmCompilationConfigurationFromTemplate<Any>(body = ScriptDependencyConfigurer)
            val result = BasicJvmScriptingHost().eval(source.toScriptSource(), compilationConfig, null)
            if (result.isError()) {
                throw RuntimeException(result.reports.joinToString("") { it.message })
            }
            val returnVal = (result as ResultWithDiagnostics.Success<EvaluationResult>).value.returnValue
            val ret = returnVal as ResultValue.Value
            val obj = ret.value ?: throw RuntimeException("Parsing source failed \n " + source)
            val data = obj as StackedBar
            val res = data.toEChart()

            pipeline.call.respondBytes(
                res.toByteArray(),
                ContentType.Text.Html,
                HttpStatusCode.Accepted
            )


        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }
}
