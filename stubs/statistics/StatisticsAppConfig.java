// Stand-in for the statistics SDK's marker for an application that reports events.
package statistics;

public interface StatisticsAppConfig {
}
