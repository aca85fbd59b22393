package rpc

/** The status a remote call ended with. */
class Status
