/*
 * Wraps a raw script body from the request in an HTML chart page and returns that page. The body
 * is decoded with the request's charset, the page size comes from query parameters, and
 * ChartShell.build turns size and script into the HTML. No script is evaluated here: the body goes
 * into the page as text.
 */
package io.solnedor.extension.server.echart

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

internal class CustomChartPostHandler : suspend (PipelineContext<Unit, ApplicationCall>, Unit) -> Unit {

    override suspend fun invoke(pipeline: PipelineContext<Unit, ApplicationCall>, subject: Unit) {
        with(pipeline) {
            try {
                // A missing charset falls back to UTF-8. A malformed Content-Type, such as the
                // test's "/", becomes a BadRequestException, which the client receives as 400.
                val charset = try {
                    call.request.contentCharset() ?: Charsets.UTF_8
                } catch (cause: BadContentTypeFormatException) {
                    throw BadRequestException("Illegal Content-Type format: ${call.request.headers[HttpHeaders.ContentType]}", cause)
                }
                val body: ByteReadChannel = call.receiveNullable<ByteReadChannel>()
                    ?: throw CannotTransformContentToTypeException(typeOf<ByteReadChannel>())
                // UTF-8 uses readText's default charset; any other charset is passed explicitly.
                val contents: String = if (charset == Charsets.UTF_8) {
                    body.readRemaining().readText()
                } else {
                    body.readRemaining().readText(charset = charset)
                }

                val width = call.request.queryParameters["width"]
                val height = call.request.queryParameters["height"]
                // Both values are passed on as raw strings with no checks. Absent ones default to
                // 970 by 500, which the test sees as "width: 970px; height: 500px;".
                val resp = ChartShell(width ?: "970", height ?: "500")
                // Responds with 202 Accepted rather than 200, and the tests assert this status.
                call.respondBytes(resp.build(contents).toByteArray(), ContentType.Text.Html ,status= HttpStatusCode.Accepted)
            } catch (e: Exception) {
                e.printStackTrace()
                throw e
            }
        }
    }
}
