// Stand-in for an obfuscated Play services base class: the state an operation is in
// (work.Success, work.InProgress, work.Failure).
package com.google.android.gms.internal.measurement;

public abstract class M1_2 {
}
