/*
 * Declares blocking calls for one broker account: log in, list or search symbols, submit a buy
 * order, cancel an order by id, and read buying power. Any of these calls may throw.
 */
package broker;

import broker.model.OrderRequest;
import broker.model.OrderResponse;
import broker.model.Symbol;

import java.util.List;

/**
 * Direct API access to one account of a broker.
 */
public interface BrokerConnector {
    boolean login(String username, String password) throws Exception;

    List<Symbol> getSymbols() throws Exception;

    List<Symbol> searchSymbol(String query) throws Exception;

    OrderResponse submitBuyOrder(OrderRequest orderRequest) throws Exception;

    boolean cancelOrder(String orderId) throws Exception;

    double getBuyingPower() throws Exception;
}
