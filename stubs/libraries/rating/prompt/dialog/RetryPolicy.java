// Stand-in for the rate prompt library (rating.prompt.dialog): when the prompt comes back after a dismiss.
package rating.prompt.dialog;

public enum RetryPolicy {
    /** After a dismiss, wait as many launches again before showing. */
    INCREMENTAL
}
