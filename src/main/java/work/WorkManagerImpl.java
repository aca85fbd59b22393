/*
 * Final WorkManager subclass declaring no members of its own.
 */
package work;

public final class WorkManagerImpl extends WorkManager {
}
