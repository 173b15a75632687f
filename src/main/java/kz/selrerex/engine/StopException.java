package kz.selrerex.engine;

/**
 * Indicates we've run out of time in a search
 */
final class StopException extends Exception {
}
