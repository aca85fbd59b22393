package app.preconditions

typealias Preconditions = checks.Checks
