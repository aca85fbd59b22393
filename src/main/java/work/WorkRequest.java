/*
 * Mutable holder for a request's id, spec and tag set.
 */
package work;

import app.bridge.WorkSpec;

import java.util.HashSet;
import java.util.UUID;

public final class WorkRequest {
    public UUID workId;
    public WorkSpec workSpec;
    public HashSet tags;
}
