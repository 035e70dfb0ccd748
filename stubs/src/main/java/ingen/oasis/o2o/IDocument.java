// Working replacement for the host's order-to-order (o2o) document: an outgoing document that Routines' document factory writes as XML.
package ingen.oasis.o2o;

public interface IDocument {
}
