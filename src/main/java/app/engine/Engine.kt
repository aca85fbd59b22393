package app.engine

/** The engine's messenger, as its system channels are made on it. */
typealias EngineBus = io.flutter.embedding.engine.dart.DartExecutor

/** The engine's messenger, as a delegating messenger hands its calls on to it. */
typealias MessageRouter = io.flutter.embedding.engine.dart.DartExecutor
