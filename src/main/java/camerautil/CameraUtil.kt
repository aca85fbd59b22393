/*
 * Makes checks.Checks and app.transform.TransformUtils reachable from camerautil under short
 * names.
 */
package camerautil

typealias Checks = checks.Checks

typealias TransformUtils = app.transform.TransformUtils
