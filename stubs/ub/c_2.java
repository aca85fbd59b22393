// Stand-in for kotlinx.coroutines' CoroutineScope, as the obfuscated code names it.
package ub;

public interface c_2 extends kotlinx.coroutines.CoroutineScope {
}
