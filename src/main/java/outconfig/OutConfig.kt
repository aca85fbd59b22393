package outconfig

/** One output of a processor: one class, `app.output.OutConfig`. */
typealias OutConfig = app.output.OutConfig
