/*
 * Converts crash report models into protobuf messages, and also into a flat CrashEvent.
 * crashReportProto is the entry point. It nests the context and then the thread report, whose
 * error stack trace and thread list both map their frames through stackFrameProto. Each mapper
 * creates its own builder and returns the built message.
 */
package error.analysis

import app.replay.AnalysisReportProto
import app.replay.BinaryImageProto
import app.replay.CrashEvent
import app.replay.CrashReportProto
import app.replay.ErrorAnalysisDataProto
import crash.report.AndroidThreadReport
import crash.report.Crash
import crash.report.CrashContext
import crash.report.ErrorStackTrace
import crash.report.ExceptionData
import crash.report.StackFrame
import crash.report.ThreadData

fun ExceptionData.exceptionDataProto(): ErrorAnalysisDataProto.ErrorStackTraceProto.ExceptionDataProto =
    ErrorAnalysisDataProto.ErrorStackTraceProto.ExceptionDataProto
        .newBuilder()
        .setMessage(message)
        .setClazz(clazz)
        .build()

/**
 * threadId is narrowed with toInt, so a Long id above Int range keeps only its low 32 bits.
 */
fun ErrorStackTrace.errorStackTraceProto(): ErrorAnalysisDataProto.ErrorStackTraceProto {
    val builder = ErrorAnalysisDataProto.ErrorStackTraceProto
        .newBuilder()
        .setThreadId(threadId.toInt())
        .setOverflowCount(overflowCount)
    // Frames keep their source order in the repeated field.
    builder.addAllFrames(frames.map { it.stackFrameProto() })
    // A null exception leaves the proto field unset.
    exception?.let {
        builder.setException(it.exceptionDataProto())
    }
    // Recurses down the cause chain with one nested message per level, so the depth follows the
    // chain length.
    cause?.let {
        builder.setCause(it.errorStackTraceProto())
    }
    return builder.build()
}

fun StackFrame.stackFrameProto(): ErrorAnalysisDataProto.StackFrameProto {
    val frameBuilder = ErrorAnalysisDataProto.StackFrameProto.newBuilder()
    val frameDataBuilder = ErrorAnalysisDataProto.StackFrameDataProto
        .newBuilder()
        .setIndexInLine(indexInLine)
        .setFile(file)
        .setClazz(clazz)
        .setMethod(method)
        .setLine(line)
        .setColumnNumber(columnNumber)
    // The frame data fills the javaFrame slot of the wrapper message.
    frameBuilder.setJavaFrame(frameDataBuilder.build())
    return frameBuilder.build()
}

fun ThreadData.threadProto(): ErrorAnalysisDataProto.ThreadProto {
    val builder = ErrorAnalysisDataProto.ThreadProto.newBuilder()
    // Narrowed to Int the same way as in errorStackTraceProto.
    builder.setThreadId(threadId.toInt())
    builder.setThreadName(threadName)
    builder.addAllFrames(frames.map { it.stackFrameProto() })
    return builder.build()
}

fun CrashContext.binaryImageProto(): BinaryImageProto {
    val builder = BinaryImageProto.newBuilder()
    builder.setProjectId(projectId)
    builder.setSessionNumber(sessionNumber)
    builder.setViewNumber(viewNumber)
    builder.setUserId(userId)
    // The error type is fixed to native here, matching toLegacyError.
    builder.setErrorType("native")
    return builder.build()
}

fun Crash.crashReportProto(): CrashReportProto {
    val builder = CrashReportProto.newBuilder()
    builder.setContext(context.binaryImageProto())
    // Marks the report as coming from Android
    builder.setOsAndroid()
    builder.setCrashId(crashId)
    builder.setRelativeTime(relativeTime)
    // The analysis report carries the stack trace and every thread's frames.
    builder.setAnalysisReport(threadReport.analysisReportProto())
    return builder.build()
}

fun AndroidThreadReport.analysisReportProto(): AnalysisReportProto {
    val builder = AnalysisReportProto.newBuilder()
    val dataBuilder = ErrorAnalysisDataProto.newBuilder()
    dataBuilder.setPackageName(packageName)
    dataBuilder.setApplicationVersion(applicationVersion)
    dataBuilder.setErrorStackTrace(errorStackTrace.errorStackTraceProto())
    dataBuilder.setErrorName(errorName)
    // Each thread becomes its own ThreadProto, with its id, name and frames.
    dataBuilder.addAllThreads(threads.map { it.threadProto() })
    builder.setErrorAnalysisData(dataBuilder.build())
    return builder.build()
}

/**
 * Builds a CrashEvent from the crash's timestamp, id and relative time, with no proto tree.
 */
fun Crash.toLegacyError(): CrashEvent =
    CrashEvent(
        timestamp = timestamp,
        errorId = crashId,
        relativeTime = relativeTime,
        errorType = "native",
    )
