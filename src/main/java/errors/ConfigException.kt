package errors

/**
 * The application does not say under which name it reports statistics.
 */
class ConfigException : RuntimeException("The application must implement StatisticsAppConfig with a name")
