/*
 * An immutable pair of two strings, built only through its Builder. DataManager stores such a pair
 * as the first text, a separator, then the second text, and findListener rebuilds it from that
 * form.
 */
package app.data.model.entity;

/** Two texts kept together: the game's order number and the platform's trade number. */
public class Pair2 {

    private final String first;
    private final String second;

    private Pair2(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public static class Builder {
        /**
         * Both texts default to "", so a Builder given only withFirst still yields a non-null
         * second text, unless a with method is passed null.
         */
        private String first = "";
        private String second = "";

        public Builder withFirst(String first) {
            this.first = first;
            return this;
        }

        public Builder withSecond(String second) {
            this.second = second;
            return this;
        }

        public Pair2 build() {
            return new Pair2(first, second);
        }
    }
}
