package app.engine

/** The engine's messenger, as its system channels are made on it. */
typealias EngineBus = io.flutter.embedding.engine.dart.DartExecutor

/** The messenger that a delegating messenger hands its calls on to. */
typealias MessageRouter = io.flutter.plugin.common.BinaryMessenger
