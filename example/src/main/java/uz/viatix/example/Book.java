/*
 * Immutable value pairing a book's numeric id with its title.
 */
package uz.viatix.example;

public record Book(long id, String title) {
}
