package com.dalmeto.sdk.log.priority;

/**
 * One way to read the log priority; when it gives none, the next strategy of the chain is asked.
 */
public abstract class LogPriorityStrategyChain {

	private LogPriorityStrategyChain next;

	public LogPriorityStrategyChain setNext(LogPriorityStrategyChain next) {
		this.next = next;
		return next;
	}

	public abstract String getPriority();

	public String resolve() {
		String priority = getPriority();
		if ((priority == null || priority.isEmpty()) && next != null) {
			return next.resolve();
		}
		return priority;
	}
}
