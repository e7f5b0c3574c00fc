/**
 * Stand-in for the SMS billing service, which is not rebuilt here. It sends nothing and answers
 * unpaid; only a test's own call to setPaid makes it answer paid.
 */
public final class SmsPayment {

    private static boolean paid;

    static void setPaid(boolean answer) {
        paid = answer;
    }

    /** Asks for the payment of a reward's type code, repeatFactor times; true when it is paid. */
    static boolean pay(String typeCode, int repeatFactor) {
        return paid;
    }
}
