package stubs;

final class ProjectApi implements HttpStub.Part {

    @Override
    public boolean handle(HttpStub.Request r) throws Exception {
        return false;
    }
}
