/*
 * Serves a small book catalogue over HTTP under /books and carries the annotations a documentation
 * scanner reads to describe it. All requests share one map from id to book, which add writes and
 * get and search read; nothing is kept beyond the running process.
 */
package uz.viatix.example;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import uz.viatix.core.annotation.ApiDoc;
import uz.viatix.core.annotation.ApiModule;
import uz.viatix.core.annotation.ApiParam;

@RestController
@RequestMapping("/books")
@ApiModule(value = "Books", purpose = "Keeps the catalogue", note = "Books are kept in memory", tags = "catalogue")
public class BookController {

    /**
     * A concurrent map lets parallel requests read and write without extra locking. Keying by id
     * makes a second add with the same id replace the first.
     */
    private final Map<Long, Book> books = new ConcurrentHashMap<>();

    @ApiDoc(value = "Get a book", purpose = "Finds one book by its id")
    @GetMapping("/{id}")
    public Book get(@ApiParam(description = "The book's id", example = "1") @PathVariable long id) {
        // Returns null when no book has this id.
        return books.get(id);
    }

    @ApiDoc(value = "Search books", purpose = "Lists the books whose title holds a word", tags = "search")
    @GetMapping(produces = "application/json")
    public List<Book> search(@ApiParam(description = "A word of the title", example = "war")
                             @RequestParam(defaultValue = "") String title) {
        // The default empty title matches every book, since any string contains "". Matching is
        // case-sensitive, and results come in map order, not insertion order.
        return books.values().stream().filter(book -> book.title().contains(title)).toList();
    }

    @ApiDoc(value = "Add a book", note = "A book with the same id is replaced")
    @PostMapping(consumes = "application/json")
    public Book add(@ApiParam(description = "Who adds the book", example = "librarian") @RequestHeader("X-User") String user,
                    @RequestBody Book book) {
        books.put(book.id(), book);
        return book;
    }
}
