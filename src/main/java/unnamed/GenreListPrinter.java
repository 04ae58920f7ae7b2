/*
 * Callback that prints each reported genre on its own line, with its number right-aligned to width
 * three and followed by its name.
 */
package unnamed;

import obretra.voice.mp3.GenreListHandler;
import obretra.voice.mp3.Parse;

public class GenreListPrinter implements GenreListHandler {

    final Parse parse;

    public GenreListPrinter(Parse parse) {
        this.parse = parse;
    }

    @Override
    public void genre_list_handler(int num, String name) {
        System.out.printf("%3d %s\n", num, name);
    }
}
