/*
 * Stand-in for the APM agent's runnable inspector, the type of the runnables' handler fields.
 */
package com.networkbench.agent.impl.instrumentation;

public class NBSRunnableInspect {
}
