// Stand-in for the transport library's backend factory (outside code; its upload server is a remote
// service): a factory the backend registry can make by its class name.
package com.google.android.datatransport.cct;

/**
 * Unlike the library's class, this implements no BackendFactory and has no create().
 */
public class CctBackendFactory {
}
