// Learn test page: the legend counts the validated questions; Restart starts the test afresh.

function legendCount() {
    return Object.keys(state.validate).length;
}

function restartCurrentTest() {
    window.testPageJSInterface.restartCurrentTest();
}
