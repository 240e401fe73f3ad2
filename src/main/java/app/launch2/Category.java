package app.launch2;

/**
 * A group of commands; a command repository keeps the commands of the categories it is built for.
 */
public interface Category {
}
